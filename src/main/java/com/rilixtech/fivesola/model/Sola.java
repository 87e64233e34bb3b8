/*
 * Plain data holder with three public, mutable string fields and no behaviour.
 */
package com.rilixtech.fivesola.model;

public class Sola {
    public String title;
    public String description;
    public String content;
}
