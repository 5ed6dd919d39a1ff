/*
 * An instrumented Android test case for the database, with no tests in it yet.
 */
package com.lorlatix.gelinmei.test;

import android.test.AndroidTestCase;

public class DBTest extends AndroidTestCase {
}
