/*
 * Plain holder for one ad: the image to show and the package it promotes.
 */
package app.ads;

public class AdInfo {
    public String imageUrl;
    public String packageName;
}
