/*
 * Generic JSON record with no declared fields; set and clone return this class, so chained calls
 * need no cast.
 */
package com.google.api.services.licensing.model;

import com.google.api.client.json.GenericJson;

public final class LicenseAssignment extends GenericJson {

  @Override
  public LicenseAssignment set(String f, Object v) {
    return (LicenseAssignment) super.set(f, v);
  }

  @Override
  public LicenseAssignment clone() {
    return (LicenseAssignment) super.clone();
  }

}
