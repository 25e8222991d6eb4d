// Stand-in for the SVGA animation player's per-animation replacements (texts, images) (the player is
// not served by the registry). The app sets none.
package com.opensource.svgaplayer;

public class SVGADynamicEntity {
}
