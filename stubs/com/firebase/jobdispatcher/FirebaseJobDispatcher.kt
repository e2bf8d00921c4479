/*
 * Stand-in for Firebase JobDispatcher (com.firebase:firebase-jobdispatcher), which no registry here
 * serves, with only the members this app calls. GooglePlayDriver stands in for Google Play
 * services' scheduler: a job has no constraints here, so scheduling starts its service at once.
 */
package com.firebase.jobdispatcher

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

class FirebaseJobDispatcher(private val driver: GooglePlayDriver) {
    fun newJobBuilder() = Job.Builder()

    fun schedule(job: Job) = driver.schedule(job)
}

class Job(val service: Class<out JobService>) {
    class Builder {
        private var service: Class<out JobService>? = null

        fun setService(service: Class<out JobService>) = apply { this.service = service }

        /** The tag names a job for cancelling or replacing, which this app never does. */
        fun setTag(tag: String) = this

        fun build() = Job(service!!)
    }
}

class GooglePlayDriver(private val context: Context) {
    fun schedule(job: Job) {
        context.startService(Intent(ACTION_EXECUTE).setClass(context, job.service))
    }

    companion object {
        const val ACTION_EXECUTE = "com.firebase.jobdispatcher.ACTION_EXECUTE"
    }
}

class JobParameters

/** Runs onStartJob when started; a job that reports no work still running is finished at once. */
abstract class JobService : Service() {
    abstract fun onStartJob(jobParameters: JobParameters): Boolean

    abstract fun onStopJob(jobParameters: JobParameters): Boolean

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (!onStartJob(JobParameters())) stopSelf(startId)
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
