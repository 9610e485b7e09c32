/*
 * Exposes the user's profile fields as nullable properties, stored through the user-profile and
 * common managers of a ManagerHandler. Each getter blocks the calling thread until the manager's
 * flow yields its first value. Each setter starts a background coroutine and returns at once, so a
 * read straight after a write can still return the earlier value. Null assignments are dropped,
 * and every read yields null when the handler or its manager is absent.
 */
package com.nornefen.cyvobex.helper

import android.annotation.SuppressLint
import com.selmera.appdata.ManagerHandler
import com.nornefen.cyvobex.application.CyvobexApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first
import javax.inject.Inject
import android.content.Context

/**
 * Both construction paths run the same init, because the Context constructor only delegates to
 * this no-argument one.
 */
class UserProfileSharedPreferences @SuppressLint("CommitPrefEdits") @Inject
constructor() {


    companion object {

        // Shared preferences file name
        private const val PREF_NAME = "UserProfilePreferences"

        // User id {value}
        private const val KEY_USER_ID = "userId"

        // First name {value}
        private const val KEY_FIRST_NAME = "firstname"

        // Last name {value}
        private const val KEY_LAST_NAME = "lastname"

        // Gender name {value}
        private const val KEY_GENDER = "gender"

        // dob name {value}
        private const val KEY_DOB = "dob"

        //newsSubscription   {value}
        private const val KEY_NEWS_SUBSCRIPTION = "newssubscription"

        // Email   {value}
        private const val KEY_USER_EMAIL_ID = "email"

        //Idf   {value}
        private const val IDF = "idf"

        //Mobile No   {value}
        private const val MOBILE_NO = "mobileno"


        private var managerHandler: ManagerHandler? = null
    }

    // Holds the application's handler from init, and setter injection may replace it afterwards;
    // every read and write uses whatever value it holds at call time.
    @set:Inject var managerHandler: ManagerHandler?

    /** For callers that pass a Context: the stores are reached through managerHandler, so it is not kept. */
    constructor(@Suppress("UNUSED_PARAMETER") context: Context?) : this()

    init {
        // Null when getApplication() returns null; then every getter returns null and every setter
        // does nothing until injection supplies a handler.
        managerHandler = CyvobexApplication.getApplication()?.managerHandler

    }

    // runBlocking throws InterruptedException if the waiting thread is interrupted, and this
    // declaration lets Java callers catch it.
    @Throws(InterruptedException::class)
    fun clearSession() {
        // Returns only after deleteDataStore finishes, so the store is already cleared when the
        // call returns; a missing handler makes this a no-op.
        runBlocking {
            managerHandler?.commonManager?.deleteDataStore()
        }
    }

    // first() takes the current value and stops collecting, so the getter never keeps observing
    // the flow.
    @get:Throws(InterruptedException::class)
    var userPseudo: String?
        get() = runBlocking { managerHandler?.userProfileManager?.userPseudo?.first() }
        set(userPseudo) {
            // Runs the write on the IO dispatcher without awaiting it, so no result or error
            // reaches the caller.
            GlobalScope.launch(Dispatchers.IO) {
                // A null assignment is ignored, so a field cannot be cleared through its setter;
                // clearSession is the way shown to remove stored values.
                if (userPseudo != null) {
                    managerHandler?.userProfileManager?.setUserPseudo(userPseudo)
                }
            }
        }

    var firstName: String?
        get() = runBlocking { managerHandler?.userProfileManager?.firstName?.first() }
        set(firstName) {
            GlobalScope.launch(Dispatchers.IO) {
                if (firstName != null) {
                    managerHandler?.userProfileManager?.setFirstName(firstName)
                }
            }
        }

    var lastName: String?
        get() = runBlocking { managerHandler?.userProfileManager?.lastName?.first() }
        set(lastName) {
            GlobalScope.launch(Dispatchers.IO) {
                if (lastName != null) {
                    managerHandler?.userProfileManager?.setLastName(lastName)
                }
            }
        }

    var gender: String?
        get() = runBlocking { managerHandler?.userProfileManager?.gender?.first() }
        set(gender) {
            GlobalScope.launch(Dispatchers.IO) {
                if (gender != null) {
                    managerHandler?.userProfileManager?.setGender(gender)
                }
            }
        }


    @get:Throws(InterruptedException::class)
    var dOB: String?
        get() = runBlocking { managerHandler?.userProfileManager?.dob?.first() }
        set(dob) {
            GlobalScope.launch(Dispatchers.IO) {
                if (dob != null) {
                    managerHandler?.userProfileManager?.setDob(dob)
                }
            }
        }

    var emailId: String?
        get() = runBlocking { managerHandler?.userProfileManager?.userEmailId?.first() }
        set(emailId) {
            GlobalScope.launch(Dispatchers.IO) {
                if (emailId != null) {
                    managerHandler?.userProfileManager?.setUserEmailId(emailId)
                }
            }
        }

    var userId: String?
        get() = runBlocking { managerHandler?.userProfileManager?.userId?.first() }
        set(userId) {
            GlobalScope.launch(Dispatchers.IO) {
                if (userId != null) {
                    managerHandler?.userProfileManager?.setUserId(userId)
                }
            }
        }

    // Null here is distinct from false: it comes from a missing handler or manager, or from the
    // flow itself.
    @get:Throws(InterruptedException::class)
    var newsSubscription: Boolean?
        get() = runBlocking { managerHandler?.userProfileManager?.newsSubscription?.first() }
        set(newsSubscription) {
            GlobalScope.launch(Dispatchers.IO) {
                if (newsSubscription != null) {
                    managerHandler?.userProfileManager?.setNewsSubscription(newsSubscription)
                }
            }
        }

    var iDF: String?
        get() = runBlocking { managerHandler?.userProfileManager?.idf?.first() }
        set(idf) {
            GlobalScope.launch(Dispatchers.IO) {
                if (idf != null) {
                    managerHandler?.userProfileManager?.setIdf(idf)
                }
            }
        }

    var mobileNo: String?
        get() = runBlocking { managerHandler?.userProfileManager?.mobileNo?.first() }
        set(mobileNo) {
            GlobalScope.launch(Dispatchers.IO) {
                if (mobileNo != null) {
                    managerHandler?.userProfileManager?.setMobileNo(mobileNo)
                }
            }
        }

    // Call forms of the properties above, which many Kotlin callers use.
    @JvmName("getFirstNameValue") fun getFirstName() = firstName
    // These call forms would clash with the property accessors getFirstName/setFirstName on the
    // JVM, so @JvmName renames them; each forwards to its property and keeps its blocking read or
    // background write.
    @JvmName("setFirstNameValue") fun setFirstName(value: String?) { firstName = value }
    @JvmName("getLastNameValue") fun getLastName() = lastName
    @JvmName("setLastNameValue") fun setLastName(value: String?) { lastName = value }
    @JvmName("getEmailIdValue") fun getEmailId() = emailId
    @JvmName("setEmailIdValue") fun setEmailId(value: String?) { emailId = value }
    // userId has only a read form here, so writes go through the property.
    @JvmName("getUserIdValue") fun getUserId() = userId
    @JvmName("setGenderValue") fun setGender(value: String?) { gender = value }
    @JvmName("getIDFValue") fun getIDF() = iDF
    @JvmName("getMobileNoValue") fun getMobileNo() = mobileNo

    // Follows the same pattern as the other fields: a blocking read of the first value and an
    // unawaited write that skips null.
    @get:Throws(InterruptedException::class)
    var forceLogoutUserEmail: String?
        get() = runBlocking { managerHandler?.userProfileManager?.forceLogoutUserEmail?.first() }
        set(email) {
            GlobalScope.launch(Dispatchers.IO) {
                if (email != null) {
                    managerHandler?.userProfileManager?.setForceLogoutUserEmail(email)
                }
            }
        }


}
