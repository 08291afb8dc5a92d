/*
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal), which no registry serves: the album's
 * colours; this stand-in draws with the platform's defaults.
 */
package cn.finalteam.galleryfinal;

public class ThemeConfig {
}
