/*
 * Runs a Compose camera screen and reports the result through the injected image handler. The
 * config is read as JSON from the "camera_config_obj" extra, or falls back to front mode "2.0"
 * when the extra is absent. On API 26 and up the capture screen is shown, and older devices get
 * the lower-API screen. Both screens call back through the same action map.
 */
package com.sellarel.android.driver.activities.camera

import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.fillMaxSize
import com.google.gson.Gson
import com.sellarel.android.driver.activities.camera.screen.LsCameraLowerApiScreen
import com.sellarel.android.driver.data.model.LsCameraConfigObj
import com.sellarel.android.driver.utils.image.ILsImageHandler
import dagger.android.AndroidInjection
import javax.inject.Inject

class LSCameraActivity: ComponentActivity() {

    private lateinit var cameraConfigObj: LsCameraConfigObj

    @Inject lateinit var lsImageHandler: ILsImageHandler

    private val gson = Gson()

    companion object {
        const val ON_PICTURE_TAKEN_ACTION = "on_picture_taken"
        const val GO_BACK = "go_back"
        const val CAMERA_MODE_FRONT = "front"
    }

    /**
     * Screens invoke these callbacks by key. ON_PICTURE_TAKEN casts param[0] to String, so any
     * other type throws ClassCastException. GO_BACK stores an empty string, and both callbacks
     * close the activity.
     */
    val action: Map<String, (Array<Any>) -> Unit> = mapOf(
        ON_PICTURE_TAKEN_ACTION to { param->
            lsImageHandler.setImage(param[0] as String)
            finish()
        },
        GO_BACK to {_ ->
            lsImageHandler.setImage("")
            finish()
        }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate and setContent, so lsImageHandler is set before any
        // action can run.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)

        val configObjData = intent.getStringExtra("camera_config_obj")
        cameraConfigObj = if(configObjData!=null){
            // Malformed JSON in the extra makes Gson throw here, and no default is used in that
            // case.
            gson.fromJson(configObjData, LsCameraConfigObj::class.java)
        } else {
            LsCameraConfigObj(CAMERA_MODE_FRONT, "2.0")
        }


        // VERSION_CODES.O is API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
            setContent {
                LSCameraMainContent(action, cameraConfigObj)
            }
        } else {
            setContent {
                LsCameraLowerApiScreen(Modifier.fillMaxSize(), cameraConfigObj , action = action)
            }
        }
    }
}
