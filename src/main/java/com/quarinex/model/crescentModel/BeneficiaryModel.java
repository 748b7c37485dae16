/*
 * Pairs a MOD_ID string with a MOD_DISP_TITLE string in a serializable object.
 */
package com.quarinex.model.crescentModel;

import java.io.Serializable;

public class BeneficiaryModel implements Serializable {

  public String getMOD_ID() {
    return MOD_ID;
  }

  public void setMOD_ID(String MOD_ID) {
    this.MOD_ID = MOD_ID;
  }

  public String getMOD_DISP_TITLE() {
    return MOD_DISP_TITLE;
  }

  public void setMOD_DISP_TITLE(String MOD_DISP_TITLE) {
    this.MOD_DISP_TITLE = MOD_DISP_TITLE;
  }

  /**
   * Both default to empty strings, not null.
   */
  String MOD_ID = "";
  String MOD_DISP_TITLE = "";



}
