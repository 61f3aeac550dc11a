package app.tasks;

import android.content.Context;

import androidx.profileinstaller.c_2;

public final class ProfileInstallTask implements Runnable {

    public final Context context;

    public ProfileInstallTask(Context context) {

        this.context = context;
    }

    @Override
    public final void run() {

        Context context = this.context;

        // The install call runs synchronously on the thread executing this task.
        c_2.c(context, cb.e_2.a, c_2.a, false);


    }
}
