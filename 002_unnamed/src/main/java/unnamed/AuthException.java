/*
 * Checked exception with no message or fields of its own.
 */
package unnamed;

class AuthException extends Exception
{
}
