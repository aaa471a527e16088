/*
 * Shows a privacy agreement dialog whose agree and disagree buttons work as a two-step
 * confirmation, saving the answer under the "privacy_protocol" share key. The init block runs view
 * lookup, text setup and listener wiring in that order, because the later steps use the lateinit
 * views. Both buttons go to one click handler that decides by the buttons' current text, and
 * changeContent switches those texts between the normal and the confirm-disagree state. Refusing,
 * or pressing back, ends the whole process.
 */
package com.drabefen.fastmeetingcloud.dialog

import android.content.Context
import android.os.Build
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import com.drabefen.fastmeetingcloud.R
import com.drabefen.fastmeetingcloud.base.BaseDialog
import com.drabefen.manager.util.ShareUtil
import kotlin.system.exitProcess

const val TAG = "GovPrivacyDialog"

/**
 * 政务版权益协议弹窗
 */
class GovPrivacyDialog(context: Context) : BaseDialog(context) {

    private lateinit var tvAgree: TextView
    private lateinit var tvDisAgree: TextView
    private lateinit var tvPrivacyTip: TextView

    init {
        setContentView(R.layout.dialog_gov_privacy)
        initViews()
        initValues()
        initListener()
    }

    override fun initViews() {
        tvAgree = findViewById(R.id.tv_agree)
        tvDisAgree = findViewById(R.id.tv_disagree)
        tvPrivacyTip = findViewById(R.id.tv_privacy_tip)
    }

    override fun initValues() {
        // Without this, links inside the tip text would not respond to taps.
        tvPrivacyTip.movementMethod = LinkMovementMethod.getInstance()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            tvPrivacyTip.setText(tipsNofont);
        } else {
            tvPrivacyTip.setText(tips);
        }
    }

    @get:StringRes
    private val tips: Int
        get() = if ("gov_wechat".contains("yfb")) R.string.ysh_agreement_privacy_detail_yfb else R.string.ysh_agreement_privacy_detail

    @get:StringRes
    private val tipsNofont: Int
        get() = if ("gov_wechat".contains("yfb")) R.string.ysh_agreement_privacy_detail_nofont_yfb else R.string.ysh_agreement_privacy_detail_nofont

    override fun initListener() {
        tvAgree.setOnClickListener(this::onclick)
        tvDisAgree.setOnClickListener(this::onclick)
    }

    private fun onclick(view: View) {
        when (view.id) {
            R.id.tv_agree -> {
                // The state is read from the button text: a click accepts and saves true only when
                // the text already reads hst_agreed; otherwise it restores the normal texts, for
                // example to leave the confirm-disagree state.
                if (tvAgree.text.toString() == context.getString(R.string.hst_agreed)) {
                    ShareUtil.setShare(context, "privacy_protocol", true)
                    dismiss()
                } else {
                    changeContent(false)
                }
            }
            R.id.tv_disagree -> {
                // 第一次点击只切换文案，再次确认不同意才退出
                if (tvDisAgree.text.toString() != context.getString(R.string.hst_disagree)) {
                    // Reached when the disagree text is anything but hst_disagree, for example
                    // hst_disagree_confirm after changeContent(true).
                    ShareUtil.setShare(context, "privacy_protocol", false)
                    dismiss()
                    exitProcess(0)
                } else {
                    changeContent(true)
                }
            }
            else -> {
                Log.e(TAG, "onclick: error")
            }
        }
    }

    /**
     * 改变按钮的文案
     */
    private fun changeContent(disAgree: Boolean) {
        if (disAgree) {
            tvAgree.setText(R.string.hst_disagree_think)
            tvDisAgree.setText(R.string.hst_disagree_confirm)
        } else {
            tvAgree.setText(R.string.hst_agreed)
            tvDisAgree.setText(R.string.hst_disagree)
        }
    }

    override fun onBackPressed() {
        // Back never just closes the dialog; the process ends with no answer saved.
        super.onBackPressed()
        exitProcess(0)
    }
}
