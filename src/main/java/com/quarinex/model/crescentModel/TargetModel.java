/*
 * Holds a modId and modDispTitle pair with the same fields and accessors as RelatedToModel, kept
 * as a separate serializable type.
 */
package com.quarinex.model.crescentModel;

import java.io.Serializable;

public class TargetModel implements Serializable {

    /**
     * Both default to empty strings.
     */
    private String modId = "";
    private String modDispTitle = "";

    public String getModId() {
        return modId;
    }

    public void setModId(String modId) {
        this.modId = modId;
    }

    public String getModDispTitle() {
        return modDispTitle;
    }

    public void setModDispTitle(String modDispTitle) {
        this.modDispTitle = modDispTitle;
    }


}
