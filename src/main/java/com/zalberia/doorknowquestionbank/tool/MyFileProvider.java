/*
 * Adds nothing to FileProvider, so all URI sharing behaviour is inherited unchanged.
 */
package com.zalberia.doorknowquestionbank.tool;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
