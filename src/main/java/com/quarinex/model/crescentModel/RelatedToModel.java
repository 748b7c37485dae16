/*
 * Pairs a modId with a modDispTitle as serializable strings, the same two values BeneficiaryModel
 * holds but under camel-case private names.
 */
package com.quarinex.model.crescentModel;

import java.io.Serializable;

public class RelatedToModel implements Serializable {

    /**
     * Both start empty.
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
