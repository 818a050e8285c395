// Stand-in for Icepick's icepick.Bundler (library not served by any registry): custom storage of
// one field type in a Bundle.
package icepick;

import android.os.Bundle;

public interface Bundler<T> {
    void put(String key, T value, Bundle bundle);

    T get(String key, Bundle bundle);
}
