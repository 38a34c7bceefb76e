/*
 * Declares an empty class with no fields or methods.
 */
package com.valroto.android.foxlife.fsapp.core.GoogleDfpPlayerFOXSportsM3U8HLS;

public class FontsHelper {
}
