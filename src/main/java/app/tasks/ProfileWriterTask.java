package app.tasks;

import androidx.profileinstaller.b_2;

/**
 * Captures owner, code and data so owner.c.b(code, data) runs later, on whichever thread runs this
 * task.
 */
public final class ProfileWriterTask implements Runnable {

    public final b_2 owner;
    public final int code;
    public final Object data;

    public ProfileWriterTask(b_2 owner, int code, Object data) {
        this.owner = owner;
        this.code = code;
        this.data = data;
    }

    @Override
    public final void run() {

        b_2 writer = this.owner;
        int i = this.code;
        Object obj = this.data;

        writer.c.b(i, obj);

    }
}
