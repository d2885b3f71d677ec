/*
 * Lets the payout list tell its host that a failed payout was tapped.
 */
package tabs.spike.mag.adapter

interface ClickButtonListener {
    fun requestAgainClick()
}
