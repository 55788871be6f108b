/*
 * Version-0 save layout, the base structure with no added fields.
 */
package update;

public class Ver0Structure extends AlldataStructure
{

}
