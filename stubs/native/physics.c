/* Stand-in for the native library "physics", which the Java side loads with System.loadLibrary; it holds nothing. */
