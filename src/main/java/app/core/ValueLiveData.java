/*
 * Generic LiveData subclass that adds no members of its own.
 */
package app.core;

import androidx.lifecycle.LiveData;

public class ValueLiveData<T> extends LiveData<T> {
}
