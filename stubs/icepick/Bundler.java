// Stand-in for Icepick's icepick.Bundler (library not served by any registry): custom storage of
// one field type in a Bundle. Only the type is used: the helpers' bundler maps stay empty.
package icepick;

public interface Bundler<T> {
}
