// Stand-in for com.google.android.exoplayer2.ext.cast.CastPlayer (ExoPlayer extension-cast): only a field type in
// HomeFragment, never created or called.
package com.google.android.exoplayer2.ext.cast;

public class CastPlayer {
}
