package cz.nordevio.adamviewer.model;

/**
 * The client's loyalty card; its presence offers the LOYALTY_CARD action.
 */
public class LoyaltyCard {
}
