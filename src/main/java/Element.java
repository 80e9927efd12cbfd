/**
 * A chemical element, found from the text of an isotope such as "Fe-54", "fe54" or "Fe". The
 * symbol is matched without regard to case, the mass number A may follow with or without "-",
 * and a bare symbol is the natural element with A = 0.
 */
class Element {
    /**
     * The symbol as written in the table, with its usual capitals; parseIsotope compares it to the
     * input's letters with equalsIgnoreCase, so "FE", "fe" and "Fe" all find it.
     */
    String sym;
    String name;

    /**
     * Private, so within this class only the table below creates instances; every Element that the
     * lookups return is one of those shared entries.
     */
    private Element (String sym, String name)
    {
        this.sym = sym;
        this.name = name;
    }

    // The elements in order of Z: elements[Z-1]
    private static final Element elements[] = {
        new Element ("H", "Hydrogen"),       new Element ("He", "Helium"),
        new Element ("Li", "Lithium"),       new Element ("Be", "Beryllium"),
        new Element ("B", "Boron"),          new Element ("C", "Carbon"),
        new Element ("N", "Nitrogen"),       new Element ("O", "Oxygen"),
        new Element ("F", "Fluorine"),       new Element ("Ne", "Neon"),
        new Element ("Na", "Sodium"),        new Element ("Mg", "Magnesium"),
        new Element ("Al", "Aluminium"),     new Element ("Si", "Silicon"),
        new Element ("P", "Phosphorus"),     new Element ("S", "Sulfur"),
        new Element ("Cl", "Chlorine"),      new Element ("Ar", "Argon"),
        new Element ("K", "Potassium"),      new Element ("Ca", "Calcium"),
        new Element ("Sc", "Scandium"),      new Element ("Ti", "Titanium"),
        new Element ("V", "Vanadium"),       new Element ("Cr", "Chromium"),
        new Element ("Mn", "Manganese"),     new Element ("Fe", "Iron"),
        new Element ("Co", "Cobalt"),        new Element ("Ni", "Nickel"),
        new Element ("Cu", "Copper"),        new Element ("Zn", "Zinc"),
        new Element ("Ga", "Gallium"),       new Element ("Ge", "Germanium"),
        new Element ("As", "Arsenic"),       new Element ("Se", "Selenium"),
        new Element ("Br", "Bromine"),       new Element ("Kr", "Krypton"),
        new Element ("Rb", "Rubidium"),      new Element ("Sr", "Strontium"),
        new Element ("Y", "Yttrium"),        new Element ("Zr", "Zirconium"),
        new Element ("Nb", "Niobium"),       new Element ("Mo", "Molybdenum"),
        new Element ("Tc", "Technetium"),    new Element ("Ru", "Ruthenium"),
        new Element ("Rh", "Rhodium"),       new Element ("Pd", "Palladium"),
        new Element ("Ag", "Silver"),        new Element ("Cd", "Cadmium"),
        new Element ("In", "Indium"),        new Element ("Sn", "Tin"),
        new Element ("Sb", "Antimony"),      new Element ("Te", "Tellurium"),
        new Element ("I", "Iodine"),         new Element ("Xe", "Xenon"),
        new Element ("Cs", "Caesium"),       new Element ("Ba", "Barium"),
        new Element ("La", "Lanthanum"),     new Element ("Ce", "Cerium"),
        new Element ("Pr", "Praseodymium"),  new Element ("Nd", "Neodymium"),
        new Element ("Pm", "Promethium"),    new Element ("Sm", "Samarium"),
        new Element ("Eu", "Europium"),      new Element ("Gd", "Gadolinium"),
        new Element ("Tb", "Terbium"),       new Element ("Dy", "Dysprosium"),
        new Element ("Ho", "Holmium"),       new Element ("Er", "Erbium"),
        new Element ("Tm", "Thulium"),       new Element ("Yb", "Ytterbium"),
        new Element ("Lu", "Lutetium"),      new Element ("Hf", "Hafnium"),
        new Element ("Ta", "Tantalum"),      new Element ("W", "Tungsten"),
        new Element ("Re", "Rhenium"),       new Element ("Os", "Osmium"),
        new Element ("Ir", "Iridium"),       new Element ("Pt", "Platinum"),
        new Element ("Au", "Gold"),          new Element ("Hg", "Mercury"),
        new Element ("Tl", "Thallium"),      new Element ("Pb", "Lead"),
        new Element ("Bi", "Bismuth"),       new Element ("Po", "Polonium"),
        new Element ("At", "Astatine"),      new Element ("Rn", "Radon"),
        new Element ("Fr", "Francium"),      new Element ("Ra", "Radium"),
        new Element ("Ac", "Actinium"),      new Element ("Th", "Thorium"),
        new Element ("Pa", "Protactinium"),  new Element ("U", "Uranium"),
        new Element ("Np", "Neptunium"),     new Element ("Pu", "Plutonium"),
        new Element ("Am", "Americium"),     new Element ("Cm", "Curium"),
        new Element ("Bk", "Berkelium"),     new Element ("Cf", "Californium"),
        new Element ("Es", "Einsteinium"),   new Element ("Fm", "Fermium"),
        new Element ("Md", "Mendelevium"),   new Element ("No", "Nobelium"),
        new Element ("Lr", "Lawrencium"),    new Element ("Rf", "Rutherfordium"),
        new Element ("Db", "Dubnium"),       new Element ("Sg", "Seaborgium"),
        new Element ("Bh", "Bohrium"),       new Element ("Hs", "Hassium"),
        new Element ("Mt", "Meitnerium"),    new Element ("Ds", "Darmstadtium"),
        new Element ("Rg", "Roentgenium"),   new Element ("Cn", "Copernicium"),
        new Element ("Nh", "Nihonium"),      new Element ("Fl", "Flerovium"),
        new Element ("Mc", "Moscovium"),     new Element ("Lv", "Livermorium"),
        new Element ("Ts", "Tennessine"),    new Element ("Og", "Oganesson")
    };

    /**
     * Splits the text into the leading letters (the symbol) and the mass part after an optional
     * "-". Returns {Z, A}, or null when the letters name no element or the mass part is not a
     * whole number.
     */
    private static int[] parseIsotope (String isotope)
    {
        // Counts the leading letters: for "Fe-54" len stops at 2 on '-', for "fe54" at 2 on '5',
        // and for "Fe" it reaches the end of the text. A null argument throws NullPointerException
        // here.
        int len = 0;
        while (len < isotope.length () && Character.isLetter (isotope.charAt (len)))
            len++;
        // The split happens at the first non-letter, so "Fe 54" gives the mass part " 54", which
        // the pattern below rejects.
        String symbol = isotope.substring (0, len);
        String mass = isotope.substring (len);
        int a = 0;
        // A bare symbol leaves the mass part empty and keeps a = 0, the natural element.
        if (mass.length () > 0) {
            // Only one leading "-" is dropped: "Fe-" leaves an empty string and "Fe--54" leaves
            // "-54", and both then fail the pattern.
            if (mass.startsWith ("-"))
                mass = mass.substring (1);
            // At most nine digits keeps parseInt inside the int range (999999999 is below
            // 2147483647), so it cannot throw; trailing letters such as "54m" also return null
            // here, before the symbol is even looked up.
            if (! mass.matches ("[0-9]{1,9}"))
                return null;
            // Leading zeros are accepted: "Fe-054" gives a = 54.
            a = Integer.parseInt (mass);
        }
        // Linear search in Z order; the index plus one is Z because elements[Z-1] holds element Z,
        // so "Fe" matches at index 25 and gives Z = 26. The first match wins.
        for (int iFor = 0; iFor < elements.length; iFor++)
            if (elements[iFor].sym.equalsIgnoreCase (symbol))
                return new int[] {iFor + 1, a};
        // Letters that name no element end here as null, e.g. "Xx-1"; so does text with no leading
        // letters such as "54", whose empty symbol matches no table entry.
        return null;
    }

    public static Element getElementByIsotope (String isotope)
    {
        // null covers both an unknown symbol and a malformed mass part.
        int za[] = parseIsotope (isotope);
        if (za == null)
            return null;
        // Z comes from an index plus one, so za[0] - 1 is a valid index; the mass number is
        // dropped and the shared table entry is returned, so "Fe-54" and "Fe-56" give the same
        // object.
        return elements[za[0] - 1];
    }

    /**
     * ZA = Z*1000 + A, e.g. 26054 for "Fe-54" and 26000 for "Fe"; 0 when no element is named.
     */
    public static int getZAByIsotope (String isotope)
    {
        int za[] = parseIsotope (isotope);
        // 0 here can only mean failure, since any found element gives at least 1000 (Z is at least
        // 1).
        if (za == null)
            return 0;
        // E.g. "u235": Z = 92 and A = 235, giving 92*1000 + 235 = 92235.
        return za[0] * 1000 + za[1];
    }

    public static int getAByIsotope (String isotope)
    {
        int za[] = parseIsotope (isotope);
        // 0 comes back both for a bare symbol and for text that does not parse, so the result
        // alone cannot tell them apart; getElementByIsotope returning null is what marks the
        // failure.
        if (za == null)
            return 0;
        return za[1];
    }
}
