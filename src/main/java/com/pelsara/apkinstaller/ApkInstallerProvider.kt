/*
 * Subclasses FileProvider without adding or overriding anything, inheriting all its behavior.
 */
package com.pelsara.apkinstaller

import androidx.core.content.FileProvider

class ApkInstallerProvider : FileProvider()
