/*
 * Generic JSON record with no declared fields; set and clone return this class, so chained calls
 * need no cast.
 */
package com.google.api.services.licensing.model;

import com.google.api.client.json.GenericJson;

public final class LicenseAssignmentList extends GenericJson {

  @Override
  public LicenseAssignmentList set(String f, Object v) {
    return (LicenseAssignmentList) super.set(f, v);
  }

  @Override
  public LicenseAssignmentList clone() {
    return (LicenseAssignmentList) super.clone();
  }

}
