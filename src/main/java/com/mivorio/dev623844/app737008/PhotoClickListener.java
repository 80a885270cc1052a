/*
 * Receives the index position of the photo the user tapped.
 */
package com.mivorio.dev623844.app737008;

public interface PhotoClickListener {
  void openPhoto(int position);
}
