// Stand-in for the xutils HTTP library (com.welvaren.xutils), which no registry serves:
// the states a task passes through.
package com.welvaren.xutils.http;

public enum TaskState {
    WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS
}
