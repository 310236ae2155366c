/*
 * Gathers BaseColumns and MediaColumns constants into one type.
 */
package com.solrano.sendtopic.file;

import android.provider.BaseColumns;
import android.provider.MediaStore;

public class FileColumns implements BaseColumns, MediaStore.MediaColumns 
{
}
