package com.lorrenia.shoplib.viewmodel

import androidx.lifecycle.ViewModel

/**
 * The shop's state shared by the pages and previews of one shop activity (each takes it from the
 * activity's store). Its members come with the pages that call them.
 */
class ShopViewModel : ViewModel()
