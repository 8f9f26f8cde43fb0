/* Stand-in for the engine's native logging library: an empty library, so that
 * System.loadLibrary("logger") finds something to load. */

void logger_stand_in(void)
{
}
