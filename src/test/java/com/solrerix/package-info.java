/** The start and the tests draw with Android's own graphics, so that pictures and PNGs are real. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.solrerix;

import org.robolectric.annotation.GraphicsMode;
