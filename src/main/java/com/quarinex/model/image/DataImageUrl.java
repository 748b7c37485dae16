/*
 * Jackson maps the JSON key "url" into this serializable bean and ignores any other keys.
 */
package com.quarinex.model.image;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * URL of an image already uploaded for a form field.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataImageUrl implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Defaults to an empty string until Jackson or setUrl replaces it; setUrl stores null as
     * given.
     */
    @JsonProperty("url")
    private String url = "";

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
