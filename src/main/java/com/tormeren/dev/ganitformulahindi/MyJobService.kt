/*
 * Job service that Firebase JobDispatcher starts for the job scheduled from data messages; it only
 * logs, and it returns false to report that no work is still running.
 */
package com.tormeren.dev.ganitformulahindi

import android.util.Log
import com.firebase.jobdispatcher.JobParameters
import com.firebase.jobdispatcher.JobService

class MyJobService:JobService() {
    companion object {
        private var TAG="MyJobService"
    }

    override fun onStartJob(jobParameters: JobParameters): Boolean {
        Log.d(TAG, "Performing long running task in scheduled job")
        return false
    }

    override fun onStopJob(jobParameters: JobParameters): Boolean {
        return false
    }
}
