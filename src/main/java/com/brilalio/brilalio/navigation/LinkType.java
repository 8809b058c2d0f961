/*
 * Two link kinds, HTML and URL, with no behavior of their own.
 */
package com.brilalio.brilalio.navigation;

public enum LinkType {

    HTML,
    URL,
}
