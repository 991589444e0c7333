package com.sellarel.android.driver.activities.permission

import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import com.sellarel.android.driver.activities.ui.theme.AndroidDriverClientAppTheme
import com.sellarel.android.driver.components.permissions.CameraPermissionView
import com.sellarel.android.driver.data.model.PermissionObj
import com.sellarel.android.driver.utils.PermissionType
import dagger.android.AndroidInjection

class PermissionActivity : ComponentActivity(), PermissionContract.View {

    companion object {
        const val REQUEST_PERMISSION_ACTION = "request_permission"
    }

    /**
     * Handlers keyed by action name; the request handler ignores its arguments and closes with
     * RESULT_OK.
     */
    val action = mapOf<String, (Array<Any?>)->Unit>(
        REQUEST_PERMISSION_ACTION to {
            setResult(RESULT_OK)
            finish()
        }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so injected members are set before the superclass
        // restores any saved state.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)

        val permissionType = intent.getStringExtra("permission_type") ?: ""
        setContent {
            val context = LocalContext.current
            AndroidDriverClientAppTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colors.background
                ) {

                    // valueOf needs the "permission_type" extra to match a PermissionType constant
                    // name exactly, or it throws.
                    when(PermissionType.valueOf(permissionType))
                    {
                        // Both callbacks set RESULT_OK and close, so the result code alone doesn't
                        // tell the caller which path ran.
                        PermissionType.CAMERA -> CameraPermissionView(onGranted = {
                            setResult(RESULT_OK)
                            finish()
                        }) {
                            setResult(RESULT_OK)
                            finish()
                        }
                        else -> PermissionScreen(action,getPermissionObjList(context))
                    }



                }
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun PermissionActivityPreview() {
    AndroidDriverClientAppTheme {
        // The empty map supplies no action handlers to the preview.
        PermissionScreen(
            emptyMap(),
            mutableListOf(
                PermissionObj("Display Over Other Apps", false, Build.VERSION.SDK_INT >= 23),
                PermissionObj("Receive Notifications", false, Build.VERSION.SDK_INT >= 33),
                PermissionObj("Make and Mange Phone Calls", false, true),
                PermissionObj("Access Device Location", false, true),
                PermissionObj("Camera", false, true)
            )
        )
    }
}
