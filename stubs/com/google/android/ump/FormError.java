// Stand-in for Google's consent SDK (UMP); see the README.
package com.google.android.ump;

public class FormError {
}
