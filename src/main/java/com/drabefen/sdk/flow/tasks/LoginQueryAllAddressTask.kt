/*
 * Resolves the server address. It requests the entrance config, splits its semicolon-separated
 * list and probes every distinct address through configAddress. The first probe answering code 0
 * wins: it records the server in ServerManager and reports to resultListener and onAddressSuccess.
 * All probe callbacks share count, isSuccess and addresses, and runTaskInner must set addresses
 * before checkFailed dereferences it with !!.
 */
package com.drabefen.sdk.flow.tasks

import android.text.TextUtils
import com.ixrodor.meeting.GlobalConfig
import com.drabefen.nativeapi.interfaces.EntranceConfigNotify
import com.drabefen.sdk.annotation.FsProcessStep
import com.drabefen.sdk.fastmeeting.LoginManagerCallback
import com.drabefen.sdk.server.EntranceConfigModel
import com.drabefen.sdk.server.ServerManager
import io.reactivex.Scheduler

class LoginQueryAllAddressTask(
    private val loginManagerCallback: LoginManagerCallback,
    private val host: String = "",
    private val port: String = "",
    private val isSaveServer: Boolean = false,
    private val isThird: Boolean = false,
    private val isYsh: Boolean = false,
    uiSchedulers: Scheduler? = null
): LoginBaseTask(uiSchedulers){

    /**
     * Failed probes so far, changed only inside synchronized checkFailed.
     */
    @Volatile
    private var count: Int = 0

    /**
     * Set once by the winning probe, under the object lock.
     */
    @Volatile
    private var isSuccess: Boolean = false

    private var addresses: Array<String>? = null

    /**
     * Each failing probe adds one, and the block fails when failures reach the distinct address
     * count. With "a;b;a" two probes run, so the second failure triggers onBlockFailed.
     */
    @Synchronized
    private fun checkFailed(code: Int,msg: String = ""){
        count++
        if (count >= addresses!!.distinct().size) {
            loginManagerCallback.onBlockFailed(FsProcessStep.GET_ADDRESS,code,msg)
        }
    }

    fun getAllAddress(addresses: Array<String>, platformType: String, serverVersion: String) {
        // Duplicates are dropped so the number of probes matches the distinct count that
        // checkFailed compares against.
        val set = hashSetOf<String>()
        set.addAll(addresses)
        set.toTypedArray().forEach{ address ->
            this.getNetRepository()?.let { repository ->
                repository.configAddress(address)?.let { observable ->
                    doWork(observable,
                        onError = { e, code ->
                            checkFailed(code, e?.message.toString())
                        }
                    ) {
                        if (isSuccess){
                            return@doWork
                        }
                        // A null body counts as a failure with code -1.
                        it?.let {
                            if (it.code != 0){
                                checkFailed(it.code,it.message)
                                return@doWork
                            }
                            // Two probes can pass the unlocked check together, so rechecking under
                            // the lock lets only one continue.
                            synchronized(this@LoginQueryAllAddressTask) {
                                if (isSuccess) {
                                    return@doWork
                                }
                                isSuccess = true
                            }
                            this.compositeDisposable.clear()
                            if (isSaveServer) {
                                ServerManager.getInstance()
                                    .addServer(host, port, platformType, serverVersion, address)
                            }
                            if (isThird){
                                ServerManager.getInstance().setThirdUrl(address)
                            }
                            if(isYsh){
                                ServerManager.getInstance().setYshUrl(address)
                            }else{
                                // A non-Ysh resolution resets the Ysh address so that no earlier
                                // value remains.
                                ServerManager.getInstance().setYshUrl(null)
                            }
                            ServerManager.getInstance()
                                .setServerState(getServerState(isPublicServer))
                            this.resultListener.onGetAddress(it.result,addresses,address,isThird)
                            loginManagerCallback.onAddressSuccess(
                                isPublicServer,
                                it.result
                            )
                        } ?: checkFailed(-1)
                    }
                }
            }
        }
    }

    /**
     * Maps true to 1, false to 2 and null to 0.
     */
    private fun getServerState(isPublic: Boolean?) = isPublic?.let { if (it) 1 else 2 } ?: 0

    override fun runTaskInner(taskId: Long, action: Long) {
        EntranceConfigModel.getInstance().requestEntranceConfig(object :
            EntranceConfigNotify {
            override fun onEntranceConfigRep(
                platformType: String,
                serverVersion: String,
                address: String
            ) {
                this@LoginQueryAllAddressTask.resultListener
                    .onEntranceConfigRep(platformType, serverVersion, address)
                addresses = address.split(";").toTypedArray()
                // Only the exact platform type "public" marks the server public; any other value
                // gives false, which is state 2.
                isPublicServer = "public" == platformType
                ServerManager.getInstance().setServerState(getServerState(isPublicServer))
                GlobalConfig.IS_PUBLIC = ServerManager.getInstance().getServerState()
                addresses?.let {
                    getAllAddress(it,platformType, serverVersion)
                }
            }

            // The server state is still updated from whatever isPublicServer holds now; a null
            // value gives 0.
            override fun onEntranceConfigFailed(result: Int) {
                ServerManager.getInstance()
                    .setServerState(getServerState(isPublicServer))
                loginManagerCallback.onAddressFailed(FsProcessStep.GET_ADDRESS,result,isPublicServer = isPublicServer)
            }
        })
    }


    /**
     * Compares the first two dot-separated numbers. "4.30.1" gives true, and "4.9" gives false
     * because minor 9 is below 30. "5" gives false because it has one part. "4.x" throws, the
     * exception is caught, and the result is false.
     */
    fun isServerVersionSupport(serverVersion: String): Boolean {
        try {
            serverVersion.trim().let {
                if (!TextUtils.isEmpty(it)) {
                    val versions = it.split("\\.".toRegex()).toTypedArray()
                    if (versions.size <= 1) {
                        return false
                    }
                    val major = versions[0].toInt()
                    val minor = versions[1].toInt()
                    // Supported from 4.30 upward
                    return major > 4 || (major == 4 && minor >= 30)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

}
