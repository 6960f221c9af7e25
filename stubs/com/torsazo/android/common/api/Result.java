// Stand-in for the wear API's Result: anything that carries a Status.
package com.torsazo.android.common.api;

public interface Result {

    Status getStatus();
}
