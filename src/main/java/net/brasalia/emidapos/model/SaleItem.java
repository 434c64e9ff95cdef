package net.brasalia.emidapos.model;

/**
 * One item of a merchant goal's sale list (MerchantGoal.items). No caller reads a member of it.
 */
public class SaleItem {
}
