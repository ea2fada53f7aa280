/*
 * Generic JSON record with no declared fields; set and clone return this class, so chained calls
 * need no cast.
 */
package com.google.api.services.licensing.model;

import com.google.api.client.json.GenericJson;

public final class LicenseAssignmentInsert extends GenericJson {

  @Override
  public LicenseAssignmentInsert set(String f, Object v) {
    return (LicenseAssignmentInsert) super.set(f, v);
  }

  @Override
  public LicenseAssignmentInsert clone() {
    return (LicenseAssignmentInsert) super.clone();
  }

}
