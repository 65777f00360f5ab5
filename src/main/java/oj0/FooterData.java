package oj0;

/**
 * The footer row's item in a MultiTypeAdapter list: FooterViewViewBinder binds it to the loading
 * footer. It carries no values.
 */
public class FooterData {
}
