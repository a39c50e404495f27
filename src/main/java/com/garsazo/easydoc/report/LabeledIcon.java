package com.garsazo.easydoc.report;

import javax.swing.ImageIcon;

/** Rappresenta una coppia immagine-descrizione
 */
@SuppressWarnings("rawtypes")
public class LabeledIcon implements Comparable {

    /** Immagine */
	private final ImageIcon icon;

	/** Descrizione */
    private final String name;

    /** Costruttore
     * @param name Etichetta
     * @param icon Icona
     */
    public LabeledIcon(String name, ImageIcon icon) {
        this.icon = icon;
        this.name = name;
    }
 
    /** Restituisce la componente immagine
     *  @return Immagine
     */
    public final ImageIcon getIcon() {
        return icon;
    }

    /** Restituisce la componente di descrizione
     *  @return Nome
     */
    public final String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Orders by name, ignoring case. A null argument and a null name both sort before any named
     * icon, and two null names compare equal. An argument of any other type throws
     * ClassCastException at the cast.
     */
    @SuppressWarnings("unchecked")
	@Override
    public int compareTo(Object obj) {
        LabeledIcon that = (LabeledIcon) obj;
        if (that == null) return 1;
        if (this.name == null) {
            return (that.name == null) ? 0 : -1;
        }
        else {
            return (that.name == null) ? 1 : this.name.compareToIgnoreCase(that.name);
        }
    }
}
