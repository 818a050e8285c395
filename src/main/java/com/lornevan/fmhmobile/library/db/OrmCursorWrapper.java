/*
 * Presents one ORMLite query result both as an Android Cursor and as a read-only List, and both
 * views share the raw cursor behind the DAO iterator. create runs the query through the DAO from
 * FMHDBHelper.getInstance(). The private constructor unwraps that iterator's cursor for
 * CursorWrapper. get moves the cursor to a position and reads the row there, while size and
 * isEmpty use the cursor count. Every mutating or searching List method throws
 * UnsupportedOperationException. rebuildCursor reruns the stored query and closes this wrapper, so
 * callers must switch to the wrapper it returns.
 */
package com.lornevan.fmhmobile.library.db;

import android.database.CursorWrapper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.android.AndroidDatabaseResults;
import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

@SuppressWarnings({"unused", "UnusedDeclaration"})
public class OrmCursorWrapper<T> extends CursorWrapper implements List<T> {
  // Query and entity class are kept so rebuildCursor can run the same query again.
  private PreparedQuery<T> mQuery;
  private Dao<T, ?> mbackingDao;
  // Owns the cursor this wrapper wraps; closing the iterator closes both views.
  private CloseableIterator<T> mIterator;
  private Class<T> clazz;

  // An IllegalStateException while getting the DAO or running the query is reported to analytics
  // and rethrown as SQLException; a SQLException passes straight through.
  public static <T> OrmCursorWrapper<T> create(PreparedQuery<T> query, Class<T> c) throws SQLException {
    try {
      Dao<T,?> dao = FMHDBHelper.getInstance().getDao(c);

      CloseableIterator<T> iterator = dao.iterator(query);

      OrmCursorWrapper<T> wrapInside = new OrmCursorWrapper<>(iterator);
      wrapInside.mQuery = query;
      wrapInside.mbackingDao = dao;
      wrapInside.clazz = c;

      return wrapInside;
    } catch (IllegalStateException e) {
      AnalyticsHandler.instance().trackException(e.getMessage(), true);
      throw new SQLException(e.getMessage());
    }
  }

  @Override
  public boolean add(T object) {
    throw new UnsupportedOperationException();
  }

  @Override
  public boolean addAll(@NonNull Collection<? extends T> collection) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void clear() {
    throw new UnsupportedOperationException();
  }

  @Override
  public void close() {
    // Closes through the iterator, which ignores errors while releasing the results.
    mIterator.closeQuietly();
  }

  @Override
  public boolean contains(@Nullable Object object) {
    throw new UnsupportedOperationException();
  }

  @Override
  public boolean containsAll(@NonNull Collection<?> collection) {
    throw new UnsupportedOperationException();
  }

  public T currentItem() throws SQLException {
    // The row the cursor is at; the iterator's current() would read the first row on its first
    // call, whatever position the cursor was moved to.
    return mIterator.moveRelative(0);
  }

  @Override
  public T get(int i) {
    // Positions the shared cursor first, so currentItem reads row i; a SQLException becomes an
    // unchecked RuntimeException.
    moveToPosition(i);
    try {
      return currentItem();
    } catch (SQLException e) {
      throw new RuntimeException();
    }
  }

  @Override
  public int indexOf(@Nullable Object object) {
    throw new UnsupportedOperationException();
  }

  @Override
  public boolean isEmpty() {
    return getCount() == 0;
  }

  @Override
  @NonNull
  public Iterator<T> iterator() {
    // Each call returns the same iterator, so iteration cannot restart and it moves through the
    // cursor that get also positions.
    return mIterator;
  }

  @Override
  public int lastIndexOf(@Nullable Object object) {
    throw new UnsupportedOperationException();
  }

  @Override
  @NonNull
  public ListIterator<T> listIterator() {
    throw new UnsupportedOperationException();
  }

  @NonNull @Override public ListIterator<T> listIterator(int index) {
    throw new UnsupportedOperationException();
  }

  @Override
  public boolean remove(@Nullable Object object) {
    throw new UnsupportedOperationException();
  }

  @Override
  public boolean removeAll(@NonNull Collection<?> collection) {
    throw new UnsupportedOperationException();
  }

  @Override
  public boolean retainAll(@NonNull Collection<?> collection) {
    throw new UnsupportedOperationException();
  }

  @Override
  public T set(int i, T t) {
    throw new UnsupportedOperationException();
  }

  @Override
  public int size() {
    // The cursor's row count, taken without loading any entities.
    return getCount();
  }

  @Override
  @NonNull
  public List<T> subList(int fromIndex, int toIndex) {
    throw new UnsupportedOperationException();
  }

  @NonNull @Override public <T1> T1[] toArray(T1[] array) {
    throw new UnsupportedOperationException();
  }

  public OrmCursorWrapper<T> rebuildCursor() {
    try {
      // The new wrapper is built before this one is closed; if create fails, this wrapper stays
      // open and a RuntimeException is thrown.
      OrmCursorWrapper<T> cursorWrapper = OrmCursorWrapper.create(this.mQuery, this.clazz);
      this.close();
      return cursorWrapper;
    } catch (SQLException e) {
      throw new RuntimeException(e);
    }

  }

  private OrmCursorWrapper(CloseableIterator<T> iter) {
    // Assumes Android results so the raw cursor can be pulled out and shared with the iterator.
    super(((AndroidDatabaseResults) iter.getRawResults()).getRawCursor());
    mIterator = iter;
  }

  @Override
  public void add(int i, T t) {
    throw new UnsupportedOperationException();
  }

  @Override
  public boolean addAll(int i, @NonNull Collection<? extends T> collection) {
    throw new UnsupportedOperationException();
  }

  @Override
  public T remove(int i) {
    throw new UnsupportedOperationException();
  }

  @Override @Nullable public Object[] toArray() {
    throw new UnsupportedOperationException();
  }
}
