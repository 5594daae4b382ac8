package joptsimple;

/** An option of the parser (jopt-simple's OptionSpec, shrunk); its toString names the option. */
public interface n_2<V> {
}
