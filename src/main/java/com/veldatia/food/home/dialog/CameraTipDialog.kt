/*
 * Shows a modal tip dialog that closes only through its experience button or its close icon,
 * because back presses and outside touches are disabled.
 */
package com.veldatia.food.home.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.ImageView
import com.allen.library.SuperButton
import com.veldatia.food.R

class CameraTipDialog(context: Context?) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 窗口背景透明
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.dialog_camera_tip)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // These lookups are valid only after setContentView, so they must stay below it, and a
        // missing id makes them throw.
        findViewById<SuperButton>(R.id.btn_experience).setOnClickListener {
            dismiss()
        }
        findViewById<ImageView>(R.id.img_close).setOnClickListener {
            dismiss()
        }
    }
}
