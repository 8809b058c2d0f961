/*
 * Serializable holder for a single content string.
 */
package com.brilalio.brilalio.model;

import java.io.Serializable;

public class ContentBean implements Serializable {
    public String content;
}
