/*
 * Holds one named request value, either a string or a File for multipart upload, with value-based
 * equality, hashing and ordering by name.
 */
package com.brilalio.brilalio.network;

import java.io.File;
import java.io.Serializable;

/**
 * Parameter for HTTP POST method.
 * 
 */
public class PostParameter implements Serializable,Comparable {
    String name;
    Object value;

    public PostParameter(String name, Object value) {
        this.name = name;
        this.value = value;
    }


    /**
     * Numbers are stored as their String form because both request methods cast non-file values to
     * String; 2.5f becomes "2.5".
     */
    public PostParameter(String name, float value) {
        this.name = name;
        this.value = String.valueOf(value);
    }

    public PostParameter(String name, int value) {
        this.name = name;
        this.value = String.valueOf(value);
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Only a non-null File value counts; requestMultipart sends these as FileBody parts.
     */
    public boolean isFile() {
        return null != value && value instanceof File;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields equals compares, so equal parameters hash alike; a null
        // name throws NullPointerException.
        return name.hashCode() * 31 + (value == null ? 0 : value.hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (null == obj) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof PostParameter) {
            PostParameter that = (PostParameter) obj;

            // Two null values match; otherwise value.equals decides before names are compared.
            if(value == null){
                if (that.value != null) {
                    return false;
                }
            }else {
                if (!value.equals(that.value)) {
                    return false;
                }
            }
            return name.equals(that.name);
        }
        return false;
    }

    @Override
    public String toString() {
        return "PostParameter{" +
                "name='" + name + '\'' +
                ", value='" + value + '\'' +
                '}';
    }

    /**
     * Orders by name first; equal names fall back to comparing both values as File objects.
     */
    public int compareTo(Object o) {
        PostParameter that = (PostParameter) o;
        int compared;
        compared = this.name.compareTo(that.name);
        if (0 == compared) {
            return ((File)value).compareTo((File)(that.value));
        } else {
            return compared;
        }
    }
}
