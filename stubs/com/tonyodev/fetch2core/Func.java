// Stand-in for part of Fetch (com.tonyodev.fetch2, the download library), which the registry does not
// serve: the callback that its queries answer through.
package com.tonyodev.fetch2core;

public interface Func<R> {
    void call(R result);
}
