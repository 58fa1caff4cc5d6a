/*
 * Opens the system screen where the user allows this app to install unknown apps, then reports
 * through a callback whether installs are now allowed. Callers create it with newInstance, attach
 * it to an activity, and call startActivityForResult, which stores the callback and launches
 * settings. When the result with the matching request code arrives, the granted state is read and
 * passed to that callback.
 */
package com.pelsara.apkinstaller

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings

import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment

class InstallPermissionFragment : Fragment() {

    /*安装面的回调*/
    private  var mInstallPermissionCallback: InstallPermissionCallback ?= null
    companion object {
        /**
         * Results with any other request code are passed over without calling the callback.
         */
        const val REQUEST_CODE = 100

        fun newInstance(): InstallPermissionFragment {
            return InstallPermissionFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retaining the instance keeps the stored callback across activity recreation while
        // settings is open.
        retainInstance = true
    }

    /**
     * 使用startActivityForResult
     * @param installPermissionCallback 安装权限回调接口
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun startActivityForResult(installPermissionCallback: InstallPermissionCallback) {
        mInstallPermissionCallback = installPermissionCallback
        startActivityForResult(
            Intent(
                Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + activity?.packageName)
            ),
            REQUEST_CODE
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE) {
            // The settings screen does not return RESULT_OK, so the granted state is read from the package manager.
            val granted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                activity?.packageManager?.canRequestPackageInstalls() == true
            mInstallPermissionCallback?.onPermission(granted)
        }
    }
}
