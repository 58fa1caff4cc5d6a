/*
 * Receives the outcome of an install-unknown-apps permission request as one boolean.
 */
package com.pelsara.apkinstaller

interface InstallPermissionCallback {
    fun onPermission(grantPermission: Boolean)
}
