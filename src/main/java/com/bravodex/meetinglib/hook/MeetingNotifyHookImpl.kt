/*
 * Turns a host's requests to open the local user's microphone or camera into yes/no confirmation
 * dialogs, and reports the choice back through the caller's result block. The base class's
 * hookMethod sends the four MethodDef names here through hookInner. The notify handlers build and
 * show a dialog, while the state handlers close a dialog once the local user's audio or video is
 * already on. The three dialog fields are the shared state: they stop duplicate prompts, let an
 * open-video request replace a view-video one, and are all dismissed when the activity is
 * destroyed.
 */
package com.bravodex.meetinglib.hook

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import com.ixrodor.meeting.MeetingModule
import com.ixrodor.meeting.MeetingRoomNotifyHook
import com.ixrodor.meeting.entities.BaseUser
import com.ixrodor.meeting.interfaces.IUserModel
import com.bravodex.meetingui.R
import com.bravodex.meetingui.dialog.SimpleTipsDialog2

class MeetingNotifyHookImpl(
    context: AppCompatActivity,
) :
    MeetingRoomNotifyHook(context) {

    /**
     * Result codes passed to the block: the left button gives success (0, the same value
     * hookMethod passes for unhandled calls) and the right button gives fail (-1).
     */
    var success = 0
    var fail = -1
    /**
     * Compared with the third hook argument to choose the view-video prompt over the open-video
     * prompt.
     */
    private val look_video = 1
    private var open_video = 0
    /**
     * Each field holds the last dialog built for its kind of request, and the notify handlers read
     * isVisible on it to skip a new prompt while one is on screen.
     */
    private var audioConfirmDialog: SimpleTipsDialog2? = null
    private var lookVideoDialog: SimpleTipsDialog2? = null
    private var videoConfirmDialog: SimpleTipsDialog2? = null


    /**
     * Returning false for every recognised name tells hookMethod not to call block(0). The result
     * then comes only from a dialog button, or never when a handler exits early. Any other name
     * returns true and gets block(0) at once. Arguments are cast by position, so a caller must
     * pass them in this order and with these types, or a ClassCastException follows.
     */
    override fun hookInner(methodName: String, vararg args: Any?, block: (Int) -> Unit): Boolean {
        return when (methodName) {
            MethodDef.ONUSERAUDIOSTATE -> {
                onUserAudioState(args[0] as BaseUser)
                false
            }
            MethodDef.ONUSERVIDEOSTATE -> {
                onUserVideoState(args[0] as BaseUser)
                false
            }
            MethodDef.ONUSERNOTIFYOPENAUDIO -> {
                val dwSrcUserId = args[0] as Long
                val dwStateUserId = args[1] as Long
                val eAudioState = args[2] as Int
                val eType = args[3] as Byte
                // The Int from args[2] lands in the handler's third parameter and the Byte from
                // args[3] in its fourth, so position, not name, decides what the handler receives.
                onUserNotifyOpenAudio(dwSrcUserId, dwStateUserId, eAudioState, eType, block)
                false
            }
            MethodDef.ONUSERNOTIFYOPENVIDEO -> {
                val dwSrcUserId = args[0] as Long
                val dwStateUserId = args[1] as Long
                val eVideoState = args[2] as Int
                val eType = args[3] as Byte
                onUserNotifyOpenVideo(dwSrcUserId, dwStateUserId, eVideoState, eType, block)
                false
            }
            else -> true
        }
    }

    //监测用户声音状态变化
    private fun onUserAudioState(user: BaseUser) {
        // Once the local user is speaking, a pending audio request is moot, so a visible prompt is
        // closed without any button callback reporting to its block.
        if (user.isLocalUser() && user.isSpeechDone()) audioConfirmDialog?.let { dialog ->
            if (dialog.isVisible) dialog.dismiss()
        }
    }

    //用户视频状态发生变化
    private fun onUserVideoState(user: BaseUser) {
        // Either video prompt is closed once the local user's video is on, whichever request
        // opened it.
        if (user.isLocalUser() && user.getVideoManager().hasStateDone()) {
            lookVideoDialog?.let { dialog ->
                if (dialog.isVisible) dialog.dismiss()
            }
            videoConfirmDialog?.let { dialog ->
                if (dialog.isVisible) dialog.dismiss()
            }
        }
    }

    //收到主持人开启我声音的通知->弹出确认框
    /*
    *
    * @param dwSrcUserId 主持人ID
    * @param dwStateUserId 当前用户
    * */
    private fun onUserNotifyOpenAudio(
        dwSrcUserId: Long,
        dwStateUserId: Long,
        eType: Int,
        eAudioState: Byte,
        innerBlock: (Int) -> Unit
    ) {
        // Nothing is shown, and the block is never called, when the target user is unknown or
        // remote, audio is already on, or a prompt is already visible.
        val user = getUser(dwStateUserId)
        if (user != null && user.isLocalUser()) {
            if (user.isSpeechDone()) return
            if (audioConfirmDialog != null && audioConfirmDialog!!.isVisible) return
            // The prompt names the requester by role: main speaker if the source user is one,
            // otherwise administrator, which also covers a source user that cannot be found.
            val name: String = getUser(dwSrcUserId)?.let { src ->
                if (src.isMainSpeakerDone()) {
                    context.resources.getString(R.string.meetingui_main_speaker)
                } else {
                    context.resources.getString(R.string.meetingui_administrator)
                }

            } ?: context.resources.getString(R.string.meetingui_administrator)
            val tips = String.format(
                context.resources.getString(R.string.ysh_meetingui_the_host_requests_to_unmute_you),
                name
            )
            // Each button dismisses the dialog and then reports, left with success and right with
            // fail; onDisMiss is empty, so a dialog closed any other way reports nothing.
            audioConfirmDialog =
                SimpleTipsDialog2.Builder().tips(tips).btnLeft(context.getString(R.string.yse))
                    .btnRight(context.getString(R.string.no)).cancelOnTouchOutside(false).interactionListener(object:SimpleTipsDialog2.InteractionListener{
                        override fun onLeftBtnClick(dialog: DialogFragment) {
                            dialog.dismiss()
                            innerBlock(success)
                        }

                        override fun onRightBtnClick(dialog: DialogFragment) {
                            dialog.dismiss()
                            innerBlock(fail)
                        }

                        override fun onDisMiss() {

                        }

                    }).build()
            // AppCompatActivity extends FragmentActivity, so this cast cannot fail.
            audioConfirmDialog?.show((context as FragmentActivity).supportFragmentManager,"audioConfirmDialog")
        }
    }

    override fun childOnDestroy() {
        // dismissAllowingStateLoss is used because the activity may already have saved its state
        // by ON_DESTROY, when a plain dismiss would throw.
        audioConfirmDialog?.dismissAllowingStateLoss()
        lookVideoDialog?.dismissAllowingStateLoss()
        videoConfirmDialog?.dismissAllowingStateLoss()
    }

    //开启/查看我的视频
    /*
    *
    * 收到主持人开启/查看我视频的通知->弹出确认框
    *
    * @param dwSrcUserId 主持人ID
    * @param dwStateUserId 当前用户
    * */
    private fun onUserNotifyOpenVideo(
        dwSrcUserId: Long,
        dwStateUserId: Long,
        eType: Int,
        eVideoState: Byte,
        innerBlock: (Int) -> Unit
    ) {
        val user = getUser(dwStateUserId)
        if (user != null) {
            //查看我的视频
            if (eType == look_video) {
                if (user.isLocalUser()) {
                    // A view request yields to any visible prompt of either kind, so it never
                    // stacks on top of an open request.
                    if (user.hasVideoStateDone()) return
                    if (videoConfirmDialog != null && videoConfirmDialog!!.isVisible) return
                    if (lookVideoDialog != null && lookVideoDialog!!.isVisible) return
                    val name = getUser(dwSrcUserId)?.let { src ->
                        if (src.isMainSpeakerDone()) {
                            context.resources.getString(R.string.meetingui_main_speaker)
                        } else {
                            context.resources.getString(R.string.meetingui_administrator)
                        }
                    } ?: context.resources.getString(R.string.meetingui_administrator)
                    val tips = String.format(
                        context.resources.getString(
                            R.string.ysh_meetingui_the_host_requests_to_open_your_video_see
                        ), name
                    )

                    lookVideoDialog = SimpleTipsDialog2.Builder().tips(tips)
                        .btnLeft(context.getString(R.string.yse))
                        .btnRight(context.getString(R.string.no))
                        .cancelOnTouchOutside(false)
                        .interactionListener(object : SimpleTipsDialog2.InteractionListener {
                            override fun onLeftBtnClick(dialog: DialogFragment) {
                                dialog.dismiss()
                                innerBlock(success)
                            }

                            override fun onRightBtnClick(dialog: DialogFragment) {
                                dialog.dismiss()
                                innerBlock(fail)
                            }

                            override fun onDisMiss() {

                            }
                        }).build()
                    lookVideoDialog!!.show((context as FragmentActivity).supportFragmentManager,"lookVideoDialog")
                }
            } else {
                //开启我的视频
                if (user.isLocalUser()) {
                    if (user.hasVideoStateDone()) return
                    // An open request outranks a view request, so a visible view prompt is closed,
                    // without reporting to its block, before this one is shown.
                    if (lookVideoDialog != null && lookVideoDialog!!.isVisible) lookVideoDialog!!.dismiss()
                    if (videoConfirmDialog != null && videoConfirmDialog!!.isVisible) return
                    val name = getUser(dwSrcUserId)?.let { src ->
                        if (src.isMainSpeakerDone()) {
                            context.resources.getString(R.string.meetingui_main_speaker)
                        } else {
                            context.resources.getString(R.string.meetingui_administrator)
                        }
                    } ?: context.resources.getString(R.string.meetingui_administrator)
                    // Both video prompts format the same string resource with the requester's
                    // role.
                    val tips = String.format(
                        context.resources.getString(
                            R.string.ysh_meetingui_the_host_requests_to_open_your_video_see
                        ), name
                    )
                    videoConfirmDialog = SimpleTipsDialog2.Builder().tips(tips)
                        .btnLeft(context.getString(R.string.yse))
                        .btnRight(context.getString(R.string.no)).cancelOnTouchOutside(false)
                        .interactionListener(object : SimpleTipsDialog2.InteractionListener {
                            override fun onLeftBtnClick(dialog: DialogFragment) {
                                dialog.dismiss()
                                innerBlock(success)
                            }

                            override fun onRightBtnClick(dialog: DialogFragment) {
                                dialog.dismiss()
                                innerBlock(fail)
                            }

                            override fun onDisMiss() {

                            }
                        })
                        .build()
                    videoConfirmDialog!!.show((context as FragmentActivity).supportFragmentManager,"videoConfirmDialog")
                }
            }
        }
    }

    /**
     * Fetches the user model from the MeetingModule singleton and returns null when that model is
     * absent; otherwise it returns whatever the model's getUser gives for this id.
     */
    private fun getUser(dwStateUserId: Long): BaseUser? {
        return (MeetingModule.getInstance()
            .queryInterface("USER_MODEL") as IUserModel?)?.getUser(dwStateUserId)
    }
}
