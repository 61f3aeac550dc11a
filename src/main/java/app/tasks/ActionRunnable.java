package app.tasks;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.profileinstaller.ProfileInstallerInitializer;

import app.downloader.DownloadTask;

import java.util.Objects;
import java.util.Random;

import s9.l_2;
import s9.l_2$a;

/**
 * kind fixes the types: 0 initializer and Context, 1 Runnable and l_2.b_2, otherwise DownloadTask
 * with second unused.
 */
public final class ActionRunnable implements Runnable {

    public final int kind;
    public final Object first;
    public final Object second;

    public ActionRunnable(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;

    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:

                ProfileInstallerInitializer init = (ProfileInstallerInitializer) first;
                Context context = (Context) second;

                {
                    Objects.requireNonNull(init);

                    int sdk = Build.VERSION.SDK_INT;

                    Handler handler;
                    // From API 28 the handler comes from ProfileInstallerInitializer.b_2.a;
                    // earlier versions use a plain main-looper Handler.
                    if (sdk >= 28) {
                        handler = ProfileInstallerInitializer.b_2.a(Looper.getMainLooper());

                    } else {

                        Looper mainLooper = Looper.getMainLooper();
                        handler = new Handler(mainLooper);
                    }

                    // post the profile installation after five seconds plus a random jitter
                    Random randomGenerator = new Random();
                    // Math.max(1000, 1) is 1000, so the jitter is 0–999 ms and the delay 5000–5999
                    // ms.
                    int random_Ms = randomGenerator.nextInt(Math.max(1000, 1));
                    long postDelayMs = random_Ms + 5000;

                    DispatchRunnable dispatchRunnable = new DispatchRunnable(
                            context,
                            0
                    );

                    // The delayed task runs on the main thread and only hands the install to a
                    // background executor.
                    handler.postDelayed(dispatchRunnable, postDelayMs);
                }


                break;
            case 1:
                {

                    Runnable runnable = (Runnable) first;
                    l_2.b_2 completer = (l_2.b_2) second;

                    // complete with null on success, with the exception on failure
                    try {

                        // l(null) is reached only if run() returns normally. An Error is not
                        // caught and reaches neither call.
                        runnable.run();
                        ((l_2$a) completer).this$0.l(null);

                    } catch (Exception e) {

                        ((l_2$a) completer).a(e);

                    }

                }
                break;

            default:{
                DownloadTask task = (DownloadTask) first;

                task.execute();

            }
            break;

        }//switch (kind)

    }
}
